/*
 * Callback that receives a result as an untyped Map.
 */
package net.telmeza.wallbase.observers;

import java.util.Map;

public interface DataListener {
    public void onResult(Map dataResult);
}
