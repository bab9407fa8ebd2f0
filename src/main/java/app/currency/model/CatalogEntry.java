/*
 * Serializable catalog record whose fields Gson reads and writes under the short JSON keys "aa" to
 * "ae" instead of the field names. Every field starts non-null, so a key missing from the JSON
 * leaves an empty value.
 */
package app.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogEntry implements Serializable {

    public static final long serialVersionUID = 1L;

    @SerializedName("aa")
    public String code = "";

    @SerializedName("ab")
    public String name = "";

    @SerializedName("ac")
    public String symbol = "";

    @SerializedName("ad")
    public String region = "";

    @SerializedName("ae")
    public List<String> aliases = new ArrayList<>();

}
