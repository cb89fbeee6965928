/*
 * Carries the number the server assigns to an unregistered client, as a long.
 */
package com.selrolin.entity;

/**
 * 服务器分配给未注册用户的唯一编号
 */
public class GetUniqueClientCode {
	private long UniqueCode;

	public long getUniqueCode() { return UniqueCode; }
}
