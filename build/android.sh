#!/bin/bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  - unpacks the AARs that the dependency plugin copied into target/aar and puts their classes
#    into target/classes, where they are on the compile and test class paths;
#  - runs Debian's aapt to make the app's R, the R of each library whose classes read their own,
#    and target/resources.ap_, which Robolectric reads (named in test_config.properties);
#  - writes the hosts file and the TLS key store that point the app's fixed host names at the
#    backend stand-in on this machine (see stubs/backend/backend/Backend.java).
set -euo pipefail
cd "$(dirname "$0")/.."
PASSWORD="${1:-changeit}"
T=target
rm -rf "$T/aar-x" "$T/assets" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/assets" "$T/classes" "$T/generated-sources/aapt"

RES_ARGS=(-S src/main/res)
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? = 11 ]  # 11: only META-INF
        fi
    done
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
done

EXTRA=android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout
EXTRA=$EXTRA:android.support.design:android.support.v7.recyclerview:android.support.compat
EXTRA=$EXTRA:android.support.mediacompat:android.support.transition:com.rey.material
EXTRA=$EXTRA:com.wdullaer.materialdatetimepicker:de.hdodenhof.circleimageview
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bravolin.Yoport
PROPS

# BACKEND_ADDRESS may name another loopback address, so that two checkouts can test at once.
printf '127.0.0.1 localhost %s\n%s service.example www.flightbooking.example\n' \
    "$(uname -n)" "${BACKEND_ADDRESS:-127.0.0.1}" > "$T/hosts"
# A store made before service.example was served over https lacks that name: it is made anew.
if ! keytool -list -v -keystore "$T/backend.p12" -storepass "$PASSWORD" 2>/dev/null | grep 'DNSName: service.example' >/dev/null; then
    rm -f "$T/backend.p12"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=www.flightbooking.example -ext SAN=dns:www.flightbooking.example,dns:service.example \
        -storetype PKCS12 -keystore "$T/backend.p12" -storepass "$PASSWORD" -keypass "$PASSWORD" >/dev/null 2>&1
fi
