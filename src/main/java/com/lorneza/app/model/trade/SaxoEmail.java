/*
 * Holds an email address and a login URL as public strings, with plain getters and setters and a
 * toString that prints both values in quotes.
 */
package com.lorneza.app.model.trade;

public class SaxoEmail {
    public String email;
    public String login_url;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin_url() {
        return login_url;
    }

    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    @Override
    public String toString() {
        return "SaxoEmail{" +
                "email='" + email + '\'' +
                ", login_url='" + login_url + '\'' +
                '}';
    }
}
