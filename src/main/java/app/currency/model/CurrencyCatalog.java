/*
 * Serializable container holding a list of CatalogEntry and a version string, mapped by Gson from
 * the keys "aa" and "ab".
 */
package app.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurrencyCatalog implements Serializable {

    public static final long serialVersionUID = 1L;

    @SerializedName("aa")
    public List<CatalogEntry> groups = new ArrayList<>();

    @SerializedName("ab")
    public String version = "";

}
