/*
 * Purchase option parsed from a fastjson object into string fields; a parse failure clears isOk.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;

public class ModelPurchaseOption extends BaseModel{

	public String id;
	public String money;
	public String nigeria="";
	public String credit;
	
	/**
	 * Unlike nigeria, the other fields default to null and stay null if parsing stops before them.
	 */
	public ModelPurchaseOption(JSONObject obj) {
		try{
			this.id = obj.getString("id");
			this.money = obj.getString("money");
			this.nigeria = obj.getString("nigeria");
			this.credit = obj.getString("credit");
		}catch(Exception e){
			isOk=false;
		}
	}

}
