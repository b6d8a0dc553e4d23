/*
 * User profile record whose fields all start as empty strings. Lombok adds setters for every
 * field, but getters only for idBd, user_id, user_token, latitude, longtitude and paysCode.
 */
package com.dranolio.citasChatspain.Utils;

import lombok.Getter;
import lombok.Setter;

@Setter
public class UsuarioServidor {
    @Getter
    private String idBd = "", user_id = "", user_token = "", latitude = "", longtitude = "", paysCode = "";
    private String email = "", username = "", description = "", sex = "", preferSex = "", age = "", profileImageUrl = "",
            profileImageUrl2 = "", profileImageUrl3 = "", profileImageUrl4 = "", profileImageUrl5 = "", profileImageUrl6 = "",
            ville = "", etat = "", taille = "", poids = "", occupation = "", niveau = "", enfants = "", fumer = "", alcool = "";
}
