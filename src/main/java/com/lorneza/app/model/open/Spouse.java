package com.lorneza.app.model.open;

/** The risk disclosure's answer about the customer's spouse; no part of it is read by the app. */
public class Spouse {
}
