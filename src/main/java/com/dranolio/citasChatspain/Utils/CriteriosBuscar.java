/*
 * Search filters held as strings with their defaults, such as ages 18 to 99 and country ES; Lombok
 * adds getters only.
 */
package com.dranolio.citasChatspain.Utils;

import lombok.Getter;

@Getter
public class CriteriosBuscar {
    private String jeVeuxConnaitre = "", paysCode = "ES", maxDistance = "20000", maxAge = "99", minAge = "18",
            maxHauteur = "250", minHauteur = "100", maxPoids = "250", minPoids = "30";
    private boolean seulmentProfilsAvecPhotos, seulmentProfilsSansEnfants;
}
