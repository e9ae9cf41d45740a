package com.lorneza.app.core.api.rx;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractResult<T,E> {
	/**
	 * 状态码
	 */
	public String code;
	/**
	 * 数据
	 */
	public T object;
	/**
	 * 数据列表
	 */
	public List<T> list;
	/**
	 * 是否成功
	 */
	public boolean success;
	/**
	 * 提示信息
	 */
	public String message;
	/**
	 * 分页信息
	 */
	public Object page;

	/**
	 * 原始响应内容
	 */
	public String source;

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the list
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the object
	 */
	public T getObject() {
		return object;
	}

	/**
	 * @return the page
	 */
	public Object getPage() {
		return page;
	}


	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}


	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param object the object to set
	 */
	public void setObject(T object) {
		this.object = object;
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(Object page) {
		this.page = page;
	}


	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public abstract JSONObject handleResponse(E response);
	
	public abstract  <T> void parserResult(Class<T> clazz, Object response,String dataKey);
}
