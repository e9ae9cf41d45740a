package com.lorneza.app.model.open;

/** The risk disclosure's answer about the margin account managed for the customer; no part of it is read by the app. */
public class CustomerAccount {
}
