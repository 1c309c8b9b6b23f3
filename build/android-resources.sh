#!/usr/bin/env bash
# Android side of the Maven build, run by exec-maven-plugin in generate-sources (see pom.xml).
# Needs (Debian): aapt, android-framework-res, unzip   -- .ci/run installs them.
#
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars (main) / target/test-aars (test)
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes / target/test-classes,
#     which are on javac's and surefire's class paths (Maven never puts an AAR on a class path)
#  3. aapt v1: manifest + src/main/res + every AAR's res/  ->  target/resources.ap_, and R.java for the app
#     package, the app's extra packages and every AAR package that has resources (AAR classes.jar have no R)
#  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
set -euo pipefail

BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")/.." && pwd)}
TARGET=${TARGET:-$BASEDIR/target}
AARS_DIR=${AARS_DIR:-$TARGET/aars}
TEST_AARS_DIR=${TEST_AARS_DIR:-$TARGET/test-aars}
CLASSES=${CLASSES:-$TARGET/classes}
TEST_CLASSES=${TEST_CLASSES:-$TARGET/test-classes}
R_DIR=${R_DIR:-$TARGET/generated-sources/r}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

APP_PACKAGE=com.zalmetor.app
APP_EXTRA_PACKAGES="com.miretix com.miretix.library com.taogn.tky com.qq.e com.kd.charge"   # the app's code imports R from these too
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
RES_APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "error: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "error: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "error: unzip not found (apt-get install unzip)" >&2; exit 1; }

# --- 1 + 2: unpack AARs, extract their classes ----------------------------------------------------
unpack_aars() { # $1 = folder of *.aar files, $2 = class output folder
  local dir=$1 dest=$2 aar out jar
  mkdir -p "$dest"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    out=${aar%.aar}
    if [ ! -f "$out/.unpacked" ] || [ "$aar" -nt "$out/.unpacked" ]; then
      rm -rf "$out" && mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
      for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
      done
      rm -f "$dest/META-INF/MANIFEST.MF"
      touch "$out/.unpacked"
    fi
  done
}
unpack_aars "$AARS_DIR" "$CLASSES"
unpack_aars "$TEST_AARS_DIR" "$TEST_CLASSES"

# --- 3: aapt --------------------------------------------------------------------------------------
# aapt v1: with several -S, the FIRST folder that defines a resource wins and the later ones are
# overlays (hence --auto-add-overlay). So the app's res/ goes first and overrides the libraries'.
# (Among the support 28.0.0 AARs only two colors are defined twice, identically, so their order is moot.)
res_args=(-S "$APP_RES")
packages="$APP_PACKAGE $APP_EXTRA_PACKAGES"
for d in "$AARS_DIR"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # an AAR with resources gets its own R (its classes use e.g. android.support.v7.appcompat.R.styleable)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " $packages " in *" $p "*) ;; *) packages="$packages $p" ;; esac
  fi
done
extra_packages=$(echo "$packages" | cut -d' ' -f2- | tr ' ' ':')

assets_args=()
[ -d "$APP_ASSETS" ] && assets_args+=(-A "$APP_ASSETS")

r_tmp=$TARGET/r.tmp
rm -rf "$r_tmp" && mkdir -p "$r_tmp"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets_args[@]}" \
  -J "$r_tmp" --extra-packages "$extra_packages" \
  -F "$RES_APK"
{ set +x; } 2>/dev/null
# keep the old R.java files (and their dates) when nothing changed, so javac does not recompile everything
if diff -rq "$r_tmp" "$R_DIR" >/dev/null 2>&1; then rm -rf "$r_tmp"; else rm -rf "$R_DIR" && mkdir -p "$(dirname "$R_DIR")" && mv "$r_tmp" "$R_DIR"; fi

# --- 4: Robolectric's build-system config (RobolectricTestRunner reads it from the test class path) --
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-resources: $(find "$R_DIR" -name R.java | wc -l) R.java files, $(stat -c %s "$RES_APK") bytes in $RES_APK"
