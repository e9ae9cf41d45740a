/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.lorneza.app.model.trade;

public interface ICashUSD {
}
