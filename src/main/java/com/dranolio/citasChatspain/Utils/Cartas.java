package com.dranolio.citasChatspain.Utils;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class Cartas implements Serializable {
    @Getter
    private String idBd, name, sex, age;
    private String uI, pIU, paysCode, ville, distance;

    public String getuI() { return uI; }
    public void setuI(String uI) { this.uI = uI; }
    public String getpIU() { return pIU; }
    public void setpIU(String pIU) { this.pIU = pIU; }
}
