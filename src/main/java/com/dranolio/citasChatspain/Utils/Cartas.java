/*
 * Serializable profile card that can travel as an intent extra; Lombok adds setters for every
 * field and getters for idBd, name and sex. toString gives the list text, for example name Ana and
 * age 28 give Ana, 28.
 */
package com.dranolio.citasChatspain.Utils;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class Cartas implements Serializable {
    @Getter
    private String idBd, name, sex;
    private String uI, pIU, paysCode, ville, age, distance;

    public String getuI() { return uI; }
    public void setuI(String uI) { this.uI = uI; }
    public String getpIU() { return pIU; }
    public void setpIU(String pIU) { this.pIU = pIU; }

    @Override
    public String toString() { return name + ", " + age; }
}
