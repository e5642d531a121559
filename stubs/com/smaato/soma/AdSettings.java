/*
 * Stand-in for the Smaato SOMA ad settings (not served as a jar): takes the ids and uses none.
 */
package com.smaato.soma;

public class AdSettings {
    public void setPublisherId(long publisherId) {
    }

    public void setAdspaceId(long adspaceId) {
    }
}
