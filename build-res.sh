#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in generate-sources).
#   $1 = project basedir, $2 = project build directory (target)
# Inputs : target/aar/main/*.aar  (copied by maven-dependency-plugin: compile/runtime scope)
#          target/aar/test/*.aar  (test scope, e.g. androidx.test:monitor from robolectric)
#          src/main/AndroidManifest.xml, src/main/res
# Outputs: target/classes/**            classes.jar of every main AAR
#          target/test-classes/**       classes.jar of every test AAR
#          target/generated-sources/r   R.java for the app and every library package
#          target/app.ap_             resources linked by aapt2 against framework-res (API 29)
#          target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
B=$(cd "$1" && pwd); T=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT2=${AAPT2:-aapt2}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.jalvelix.statusdownloader.lite
command -v "$AAPT2" >/dev/null || { echo "aapt2 not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found (apt-get install android-framework-res)" >&2; exit 1; }

FLAT=$T/res-flat; GEN=$T/generated-sources/r
rm -rf "$FLAT" "$GEN"; mkdir -p "$FLAT" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

extract_classes() { # aar-dir dest
  local jars=("$1/classes.jar"); [ -d "$1/libs" ] && jars+=("$1"/libs/*.jar)
  for j in "${jars[@]}"; do
    [ -f "$j" ] || continue
    if command -v unzip >/dev/null; then unzip -q -o "$j" -d "$2"; else (cd "$2" && jar xf "$j"); fi
  done
  rm -f "$2/module-info.class"; rm -rf "$2/META-INF/versions"
}

unpack_aar() { # file.aar -> prints the directory it was unpacked into
  local d=${1%.aar}; rm -rf "$d"; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$d"; else (cd "$d" && jar xf "$1"); fi
  echo "$d"
}

overlays=(); packages=()
for a in "$T"/aar/main/*.aar; do
  d=$(unpack_aar "$a"); name=$(basename "$d")
  extract_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$FLAT/$name.zip"
    overlays+=(-R "$FLAT/$name.zip")
  fi
  # every library whose classes refer to R needs its own R class (R.txt lists its symbols)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
for a in "$T"/aar/test/*.aar; do
  [ -f "$a" ] || continue
  extract_classes "$(unpack_aar "$a")" "$T/test-classes"
done

"$AAPT2" compile --dir "$B/src/main/res" -o "$FLAT/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
"$AAPT2" link -o "$T/app.ap_" -I "$FW" \
  --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "build-res: ${#overlays[@]} overlay args, R for: $APP_PACKAGE:$extra"
