#!/usr/bin/env bash
# Prepares what Maven cannot do itself for this Android app, before `mvn` runs:
#  1. copies the AARs named in tools/android-deps.xml and unpacks their classes.jar (merged into
#     target/android/aar-classes.jar, a system dependency of pom.xml) and their res/;
#  2. runs Debian's aapt over the app's res and the AARs' res: $BUILD/resources.ap_, and the R
#     classes of the app and of each library in $BUILD/generated-sources/r;
#  3. writes Robolectric's test_config.properties;
#  4. lays the sources that are compiled into $BUILD/android-src (links), leaving out the files named in
#     tools/excluded.txt. With FULL=1 only the lasting exclusions (the part above "# Not compiling yet")
#     are left out, so that `FULL=1 bash tools/android-prep.sh && mvn compile` shows all that is left.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
OUT=$ROOT/target/android          # the AARs, shared by every build folder
BUILD=${BUILD:-$ROOT/target}      # this build's folder (mvn -Dbuild.dir=...)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$OUT/aar/.done" ]; then
  mvn -B -q -f tools/android-deps.xml dependency:copy-dependencies -DoutputDirectory="$OUT/aar"
  touch "$OUT/aar/.done"
fi

if [ ! -f "$OUT/aar-classes.jar" ]; then
  rm -rf "$OUT/unpacked" "$OUT/merged" && mkdir -p "$OUT/unpacked" "$OUT/merged"
  for aar in "$OUT"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$OUT/unpacked/$name
    mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true)
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$OUT/merged" && unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null || true)
    done
    # aapt2-only forms that Debian's aapt 1 refuses
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g' \
        "$dir/res/values/values.xml"
    fi
  done
  (cd "$OUT/merged" && jar cf "$OUT/aar-classes.jar" .)
  rm -rf "$OUT/merged"
fi

# Resources: the same inputs in the same order each time, so that every R agrees with the apk.
GEN=$BUILD/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN"
RES_ARGS=(-S src/main/res)
PACKAGES=(com.privalix.android)
for dir in "$OUT"/unpacked/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
AAPT=(aapt package -f -m -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" --auto-add-overlay -I "$FRAMEWORK")
[ -d src/main/assets ] && AAPT+=(-A src/main/assets)
"${AAPT[@]}" -F "$BUILD/resources.ap_" -J "$GEN" >/dev/null
for pkg in "${PACKAGES[@]}"; do
  "${AAPT[@]}" --custom-package "$pkg" -J "$GEN" >/dev/null
done

mkdir -p "$BUILD/test-config/com/android/tools"
cat > "$BUILD/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.privalix.android.rnw
EOF

# Sources: links to every file of src/main/java and stubs/ that is not excluded.
rm -rf "$BUILD/android-src" && mkdir -p "$BUILD/android-src"
if [ "${FULL:-}" = 1 ]; then
  sed '/^# Not compiling yet/,$d' tools/excluded.txt
else
  cat tools/excluded.txt
fi | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' > "$BUILD/excluded" || true
python3 - "$ROOT" "$BUILD" <<'PY'
import os, sys
root, out = sys.argv[1:]
excluded = {l.rstrip('/') for l in open(out + '/excluded').read().split()}
for base in ('src/main/java', 'stubs'):
    for d, _, files in os.walk(os.path.join(root, base)):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), os.path.join(root, base))
            parts = rel.split(os.sep)
            if not name.endswith(('.java', '.kt')) or any('/'.join(parts[:i]) in excluded for i in range(1, len(parts) + 1)):
                continue
            os.makedirs(os.path.join(out, 'android-src', os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, name), os.path.join(out, 'android-src', rel))
PY
