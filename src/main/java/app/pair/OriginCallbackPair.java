/*
 * Pairs a page origin with the geolocation permission callback for it. Equality, hashing and text
 * form all derive from both fields together. Both fields are typed Object, so readers must cast
 * them back. Two pairs are equal when StringUtils.equal accepts both the origins and the
 * callbacks.
 */
package app.pair;

import android.webkit.GeolocationPermissions;

import java.io.Serializable;

import util.StringUtils;

public final class OriginCallbackPair implements Serializable {
    public final Object first;
    public final Object second;

    public OriginCallbackPair(String origin, GeolocationPermissions.Callback callback) {
        this.first = origin;
        this.second = callback;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OriginCallbackPair)) {
            return false;
        }
        OriginCallbackPair other = (OriginCallbackPair) o;
        if (!StringUtils.equal(this.first, other.first)) {
            return false;
        }
        if (!StringUtils.equal(this.second, other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object object = this.first;
        int i = 0;
        // The hash is the origin's hash times 31 plus the callback's hash, and a null field counts
        // as 0. For example, hashes 2 and 5 give 2*31+5 = 67.
        int hashCode = (object == null ? 0 : object.hashCode()) * 31;
        Object object2 = this.second;
        if (object2 != null) {
            i = object2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
