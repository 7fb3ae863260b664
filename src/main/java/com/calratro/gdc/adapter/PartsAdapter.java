/*
 * Binds PartsVO records to rows that show name, specification, kind, manufacturer, in-use and
 * stock counts and production time, reusing rows through a holder kept in the tag.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.PartsVO;

/**
 * 设备主部件列表
 */

public class PartsAdapter extends BaseListAdapter<PartsVO> {
    public PartsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartsViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row layout's own size
            // attributes.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_device_main_parts, parent, false);
            holder = new PartsViewHolder();
            holder.name = convertView.findViewById(R.id.tvName);
            holder.specification = convertView.findViewById(R.id.tvSpecification);
            holder.kind = convertView.findViewById(R.id.tvKind);
            holder.manufacturer = convertView.findViewById(R.id.tvManufacturer);
            holder.inUseNumber = convertView.findViewById(R.id.tvInUseNumber);
            holder.stockNumber = convertView.findViewById(R.id.tvStockNumber);
            holder.productTime = convertView.findViewById(R.id.tvProductTime);
            convertView.setTag(holder);
        } else {
            holder = (PartsViewHolder) convertView.getTag();
        }
        PartsVO data = getItem(position);
        // Every field is written on every bind, so a recycled row never keeps the previous part's
        // values: blank strings and null counts become empty text.
        holder.name.setText(StringUtils.isBlank(data.getName()) ? "" : data.getName());
        holder.specification.setText(StringUtils.isBlank(data.getSpecification()) ? "" : data.getSpecification());
        holder.manufacturer.setText(StringUtils.isBlank(data.getManufacturer()) ? "" : data.getManufacturer());
        holder.inUseNumber.setText(data.getInUse() == null ? "" : data.getInUse().toString());
        holder.stockNumber.setText(data.getStock() == null ? "" : data.getStock().toString());
        // The kind flag picks between two labels: true gives 易损件 and false gives 部件.
        holder.kind.setText(data.isKind() ? "易损件" : "部件");
        // Unlike the other fields, a blank production time shows * instead of empty text.
        holder.productTime.setText(StringUtils.isBlank(data.getProduct_time()) ? "*" : data.getProduct_time());
        return convertView;
    }

    public class PartsViewHolder {
        TextView name;
        TextView specification;
        TextView kind;
        TextView manufacturer;
        TextView inUseNumber;
        TextView stockNumber;
        TextView productTime;
    }
}
