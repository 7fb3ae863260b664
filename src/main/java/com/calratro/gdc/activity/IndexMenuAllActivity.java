/*
 * Shows a grid of feature buttons and decides on each click whether to open a feature screen, a
 * dialog or a "not yet enabled" toast. Some features are gated by a per-user map of enabled menus,
 * read fresh from the local cache on every click with the token saved at login. onCreate sets the
 * layout before initToolbar, which wires the click listeners.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.allmenu.RulesStandardsActivity;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.fire.ElectricalFireActivity;
import com.calratro.gdc.activity.fire.FirePowerActivity;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.vo.InitAppMenuOpenKeys;
import com.calratro.gdc.widget.dialog.MenuDialog;

import java.util.Map;

public class IndexMenuAllActivity extends BaseCompatActivity implements View.OnClickListener {

	private void initData(){
		setTitle(R.string.title_activity_all_app);
	}

	@Override
	protected void initToolbar(boolean withNavigation) {
		super.initToolbar(withNavigation);

		// Only these eleven ids are registered here, so the fire ids handled in onClick arrive
		// only from other places that use this activity as their click listener.
		findViewById(R.id.btnPowerElectric).setOnClickListener(this);
		findViewById(R.id.btnPowerWater).setOnClickListener(this);
		findViewById(R.id.btnPowerGas).setOnClickListener(this);
		findViewById(R.id.btnPowerHeating).setOnClickListener(this);
		findViewById(R.id.btnPowersupplyDistribution).setOnClickListener(this);
		findViewById(R.id.btnSprinkler).setOnClickListener(this);
		findViewById(R.id.btnElevatorMonitor).setOnClickListener(this);
		findViewById(R.id.btnLight).setOnClickListener(this);
		findViewById(R.id.btnWater).setOnClickListener(this);
		findViewById(R.id.btnHavc).setOnClickListener(this);
		findViewById(R.id.btnOtherRulesStandards).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		Map map = null;

		// Any failure in the lookup or parse leaves map null, which makes every gated entry show
		// the not-yet-enabled toast.
		try{
			String token = getPrefs().getString("token", "");
			CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
			// The menu-open flags are stored as JSON under the INITAPP_MENUOPEN cache type for the
			// token that the launch screen's login saved.
			String json = cacheDao.getCache(token, UserCacheType.INITAPP_MENUOPEN).getCacheValue();
			map = parseJson(json, new IndexMenuTypeRef(this));
		}catch(Exception e){
			e.printStackTrace();
		}

		switch (view.getId()) {
			case R.id.btnPowerElectric:
				//电力管理
				if(null == map || !map.containsKey(InitAppMenuOpenKeys.POWERMANAGER.getKey()) || !(boolean)map.get(InitAppMenuOpenKeys.POWERMANAGER.getKey())){
					showToast("暂未开通");
				}else{
					startActivity(new Intent(this, PowerActivity.class));
				}
				break;
			case R.id.btnPowerWater:
				showToast("暂未开通");
				break;
			case R.id.btnPowerGas:
				showToast("暂未开通");
				break;
			case R.id.btnPowerHeating:
				showToast("暂未开通");
				break;
			case R.id.btnPowersupplyDistribution:
				if(null == map || !map.containsKey(InitAppMenuOpenKeys.POWERSUPPLY.getKey()) || !(boolean)map.get(InitAppMenuOpenKeys.POWERSUPPLY.getKey())){
					showToast("暂未开通");
				}else{
					startActivity(new Intent(this, SupplyDistributionActivity.class));
				}
				break;
			case R.id.btnSprinkler:
				// Sprinkler opens a MenuDialog, with this activity passed in, rather than a
				// screen.
				MenuDialog.create(this, 0, this, null).show();
				break;
			case R.id.btnElevatorMonitor:
				showToast("暂未开通");
				break;
			case R.id.btnLight:
				showToast("暂未开通");
				break;
			case R.id.btnWater:
				showToast("暂未开通");
				break;
			case R.id.btnHavc:
				showToast("暂未开通");
				break;
			case R.id.btnOtherRulesStandards:
				// Rules and standards open without consulting the map.
				startActivity(new Intent(this, RulesStandardsActivity.class));
				break;
			case R.id.btnFireElectricalFire:
				if(null == map || !map.containsKey(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey()) || !(boolean)map.get(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())){
					showToast("暂未开通");
				}else{
					startActivity(new Intent(this, ElectricalFireActivity.class));
				}
				break;
			case R.id.btnFirePower:
				if(null == map || !map.containsKey(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey()) || !(boolean)map.get(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey())){
					showToast("暂未开通");
				}else{
					startActivity(new Intent(this, FirePowerActivity.class));
				}
				break;
			case R.id.btnFireAlarm:
				showToast("暂未开通");
				break;
			case R.id.btnSprayExtinguishing:
				showToast("暂未开通");
				break;
			case R.id.btnFoamFireFighting:
				showToast("暂未开通");
				break;
			case R.id.btnFireProofDoor:
				showToast("暂未开通");
				break;
			case R.id.btnSmokeControl:
				showToast("暂未开通");
				break;
			case R.id.btnFireArchives:
				showToast("暂未开通");
				break;
			case R.id.btnFirePump:
				showToast("暂未开通");
				break;
			// Ids not matched above also get the toast.
			default:
				showToast("暂未开通");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initToolbar, whose findViewById calls need these views.
		setContentView(R.layout.activity_index_menu_all);
		initToolbar(true);
		initData();
	}
}
