package com.calratro.gdc.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper. toString turns it into JSON through fastjson getters, and transParam and
 * transSparams are marked serialize=false, so they never appear there.
 */
public class ResData implements Serializable {

    /**
     * @Fields: serialVersionUID
     */
    private static final long     serialVersionUID = 7749848030467045569L;

    /** 
     * @Fields data : 服务器响应的内容
     */
    private String                data;
    /** 
     * @Fields transParam : 事务参数
     */
    private Serializable          transParam;
    /** 
     * @Fields transSparams : 后续事务参数
     */
    private List<?>                  transSparams;
    /**
     * @Fields: resultCode
     */
    private int                   resultCode;
    /**
     * @Fields: resultMessage
     */
    private String                resultMessage;
    
    /**
     * position has a getter, so it is written to the JSON. It stays 0 unless setPosition is
     * called.
     */
    private int position;
    
    
    public ResData() {
    }

    /**
     * @param resultCode
     * @param resultMessage
     */
    public ResData(int resultCode, String resultMessage) {
        super();
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
    
    public ResData(int resultCode, String resultMessage, String data) {
        super();
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.data = data;
    }

    /**
     * @param data
     */
    public ResData(String data) {
        super();
        // A data-only response always has resultCode 0 and a null resultMessage. The no-arg
        // constructor also leaves the code at 0.
        this.resultCode = 0;
        this.data = data;
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }
    
    public int getPosition() {
    	return position;
    }

    /**
     * @return the resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * @return the resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }
    
    /**
     * @return the transParam
     */
    @JSONField(serialize=false)
    public Serializable getTransParam() {
        // Kept out of the JSON output. Because the field is typed Serializable, it still travels
        // with Java serialization.
        return transParam;
    }

    /**
     * @return the transSparams
     */
    @JSONField(serialize=false)
    public List<?> getTransSparams() {
        return transSparams;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data) {
        this.data = data;
    }
    
    public void setPosition(int position) {
		this.position = position;
	}

    /**
     * @param resultCode the resultCode to set
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param resultMessage the resultMessage to set
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * @param transParam the transParam to set
     */
    public void setTransParam(Serializable transParam) {
        this.transParam = transParam;
    }

    /**
     * @param params the transSparams to set
     */
    public void setTransSparams(List<?> params) {
        // Stores the caller's list by reference. Every element must be serializable, or Java
        // serialization of this object throws NotSerializableException.
        this.transSparams = params;
    }
    
    @Override
    public String toString() {
        // Writes data, position, resultCode and resultMessage. With fastjson's defaults, null
        // fields are left out.
        return  JSONObject.toJSONString(this);
    }

}
