/*
 * Holds three witness details as public strings with getters and setters. witness_time is kept as
 * plain text, so no date parsing or format check happens here; a malformed time is stored
 * unchanged.
 */
package com.lorneza.app.model.open;

public class WitnessInfo {

    public String witness;
    public String witness_address;
    public String witness_time;

    public String getWitness() {
        return witness;
    }

    public void setWitness(String witness) {
        this.witness = witness;
    }

    public String getWitness_address() {
        return witness_address;
    }

    public void setWitness_address(String witness_address) {
        this.witness_address = witness_address;
    }

    public String getWitness_time() {
        return witness_time;
    }

    public void setWitness_time(String witness_time) {
        this.witness_time = witness_time;
    }
}
