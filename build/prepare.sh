#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path and links
# the app's resources with aapt2 (R for the app, its own R packages and each AAR's package).
set -euo pipefail
AAPT2=${1:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=${2:-target}
# the project's own packages whose code reads an R of their own (no given R.java)
OWN_R=sybevel.posteapp.melvetor:sybevel.posteapp.melvetor.utils:sybevel.posteapp.fingerprintdialog:com.swrve.sdk.geo

mkdir -p $T/classes $T/test-classes $T/aapt $T/generated-sources/r $T/aar
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
extra=$OWN_R
libres=()
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  # test-only AARs (androidx.test) go to the test classes; the rest to the main classes
  dest=$T/classes
  case $name in androidx.test*) dest=$T/test-classes;; esac
  if [ -f "$aar/classes.jar" ] && [ ! -f "$T/aapt/$name.unzipped" ]; then
    unzip -qo "$aar/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
    for j in "$aar"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }; done
    touch "$T/aapt/$name.unzipped"
  fi
  [ "$dest" = "$T/test-classes" ] && continue
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    [ -f "$T/aapt/$name.zip" ] || "$AAPT2" compile --dir "$aar/res" -o "$T/aapt/$name.zip"
    libres+=(-R "$T/aapt/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

"$AAPT2" compile --dir src/main/res -o $T/aapt/app.zip
stable=()
[ -f build/stable-ids.txt ] && stable=(--stable-ids build/stable-ids.txt)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
"$AAPT2" link -o $T/app.ap_ -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --no-version-vectors "${stable[@]}" "${assets[@]}" \
  --extra-packages "$extra" $T/aapt/app.zip "${libres[@]}" -R $T/aapt/app.zip
# the given R classes of the first commit stay as they are: drop the generated copies
for given in sybevel/posteapp/paymentsengine com/zalvovio/sdk me/grantland/widget \
             org/syroto/mobile/android/sca/secureholder/v3 org/syroto/mobile/android/xkey org/syroto/mobile/android/openid; do
  rm -f $T/generated-sources/r/$given/R.java
done
