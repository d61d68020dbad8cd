#!/usr/bin/env bash
# Installs Debian's aapt, framework-res.apk and unzip when they are missing.
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
fi
