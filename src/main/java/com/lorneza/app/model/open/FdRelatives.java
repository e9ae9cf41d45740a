package com.lorneza.app.model.open;

/** The risk disclosure's answer about the customer's relatives employed by the broker; no part of it is read by the app. */
public class FdRelatives {
}
