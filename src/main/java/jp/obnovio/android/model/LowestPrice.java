/*
 * Holds a price parsed from the "default" member of a JSON object, handing the array to
 * PriceData.fromJsonArray.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class LowestPrice implements Serializable
{
    private final PriceData priceData;

    public LowestPrice( JsonObject obj )
    {
        this.priceData = parseDefaultPrice( obj );
    }

    private static PriceData parseDefaultPrice( JsonObject obj )
    {
        JsonElement element = obj.get( "default" );

        // A missing key or a non-array value, such as an object or a string, leaves priceData null
        // rather than failing.
        if ( element != null && element.isJsonArray() )
        {
            JsonArray priceArray = element.getAsJsonArray();

            return PriceData.fromJsonArray( priceArray );
        }

        return null;
    }
}
