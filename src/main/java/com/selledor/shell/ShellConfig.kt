/*
 * Turns raw config JSON text into an immutable ShellConfig, or throws ConfigException at the first
 * problem it finds. parse requires the root to be an object, rejects any key outside ALLOWED_KEYS,
 * then reads each field through requireString, optionalString or optionalBoolean and trims and
 * checks it. The url is checked by parseWebUri but stored as the trimmed string, not as the URI.
 * The companion keeps no mutable state, so parse can be called repeatedly and in any order.
 */
package com.selledor.shell

import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

data class ShellConfig(
    val url: String,
    val name: String? = null,
    val allowExternalLinks: Boolean = false,
    val userAgentSuffix: String? = null,
    val themeColor: String? = null,
) {
    companion object {
        private const val CONFIG_FILE = "config.json"
        const val MAX_NAME_LENGTH = 80
        const val MAX_USER_AGENT_SUFFIX_LENGTH = 160
        /**
         * Needs exactly '#' plus six hex digits: "#1a2b3c" is uppercased to "#1A2B3C" and passes,
         * while "#abc" fails.
         */
        private val THEME_COLOR = Regex("^#[0-9A-Fa-f]{6}$")
        // Keys this build understands. Anything else is rejected.
        private val ALLOWED_KEYS = setOf(
            "url",
            "name",
            "allowExternalLinks",
            "userAgentSuffix",
            "themeColor",
        )

        /**
         * A missing key and an explicit JSON null both give null, so the caller's default applies;
         * any other type throws.
         */
        private fun optionalBoolean(obj: JsonObject, key: String): Boolean? =
            when (val value = obj.fields[key]) {
                null, is JsonNull -> null
                is JsonBoolean -> value.value
                else -> throw ConfigException("'$key' must be a boolean")
            }

        private fun optionalString(obj: JsonObject, key: String): String? =
            when (val value = obj.fields[key]) {
                null, is JsonNull -> null
                is JsonString -> value.value
                else -> throw ConfigException("'$key' must be a string or null")
            }

        private fun parseWebUri(url: String): URI {
            if (url.isEmpty()) throw ConfigException("'url' must not be empty")
            val uri =
                try {
                    URI(url)
                } catch (e: URISyntaxException) {
                    throw ConfigException("'url' is not a valid URI", e)
                }
            if (!"https".equals(uri.scheme, ignoreCase = true)) {
                throw ConfigException("'url' must use https")
            }
            if (uri.host == null) throw ConfigException("'url' must include a host")
            if (uri.userInfo != null) throw ConfigException("'url' must not include credentials")
            return uri
        }

        /**
         * Unlike optionalString, an explicit null is not accepted: it falls to the else branch and
         * throws.
         */
        private fun requireString(obj: JsonObject, key: String): String {
            return when (val value = obj.fields[key]) {
                null -> throw ConfigException("Missing required key '$key'")
                is JsonString -> value.value
                else -> throw ConfigException("'$key' must be a string")
            }
        }

        /**
         * Validates raw JSON text and returns an immutable [ShellConfig].
         * Throws [ConfigException] on invalid JSON, missing/unknown keys, or bad values.
         */
        fun parse(json: String): ShellConfig {
            // The as? cast gives null for a valid non-object root such as an array, and the elvis
            // below turns that into its own error.
            val root =
                try {
                    Json.INSTANCE.parse(json) as? JsonObject
                } catch (e: JsonException) {
                    throw ConfigException("$CONFIG_FILE is not valid JSON: ${e.message}", e)
                }
                    ?: throw ConfigException("$CONFIG_FILE must contain a JSON object")

            val unknown = root.fields.keys - ALLOWED_KEYS
            if (unknown.isNotEmpty()) {
                // Sorting makes the message list the keys in the same order on every run.
                throw ConfigException("Unknown config key(s): ${unknown.sorted().joinToString()}")
            }

            val url = requireString(root, "url").trim()
            parseWebUri(url)

            // A blank or whitespace-only name becomes null, and the length limit applies to the
            // trimmed text.
            val name = optionalString(root, "name")
                ?.trim()
                ?.takeIf(String::isNotEmpty)
            if (name != null && name.length > MAX_NAME_LENGTH) {
                throw ConfigException("'name' must be at most $MAX_NAME_LENGTH characters")
            }

            val allowExternalLinks = optionalBoolean(root, "allowExternalLinks") ?: false

            val userAgentSuffix = optionalString(root, "userAgentSuffix")
                ?.trim()
                ?.takeIf(String::isNotEmpty)
            if (userAgentSuffix != null) {
                if (userAgentSuffix.length > MAX_USER_AGENT_SUFFIX_LENGTH) {
                    val message =
                        "'userAgentSuffix' must be at most " +
                            "$MAX_USER_AGENT_SUFFIX_LENGTH characters"
                    throw ConfigException(message)
                }
                // Only CR and LF are rejected; tabs and other control characters pass.
                if (userAgentSuffix.any { it == '\n' || it == '\r' }) {
                    throw ConfigException("'userAgentSuffix' must not contain line breaks")
                }
            }

            // Locale.ROOT keeps the uppercasing the same on every device locale, so the stored
            // colour is always in "#RRGGBB" uppercase form.
            val themeColor = optionalString(root, "themeColor")
                ?.trim()
                ?.takeIf(String::isNotEmpty)
                ?.uppercase(Locale.ROOT)
            if (themeColor != null && !THEME_COLOR.matches(themeColor)) {
                throw ConfigException("'themeColor' must be a #RRGGBB value")
            }

            return ShellConfig(
                url = url,
                name = name,
                allowExternalLinks = allowExternalLinks,
                userAgentSuffix = userAgentSuffix,
                themeColor = themeColor,
            )
        }
    }
}
