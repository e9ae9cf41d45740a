package com.lorneza.app.model.open;

/** The risk disclosure's answer about the listed company the customer is related to; no part of it is read by the app. */
public class Company {
}
