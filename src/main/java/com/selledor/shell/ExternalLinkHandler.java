/*
 * Opens a URI in another app. ExternalIntents builds the intent and the injected Mapper launches
 * it. The result is true only when an intent was built and started; a refused URI or a missing
 * target activity gives false.
 */
package com.selledor.shell;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import function.Mapper;

import java.net.URI;

public final class ExternalLinkHandler {
    private final Mapper startIntent;

    public ExternalLinkHandler(Mapper startIntent2) {
        this.startIntent = startIntent2;
    }

    public final boolean open(URI uri) {
        Intent create = ExternalIntents.INSTANCE.create(uri);
        if (create == null) {
            return false;
        }
        try {
            this.startIntent.apply(create);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }
}
