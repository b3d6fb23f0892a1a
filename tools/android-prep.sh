#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, phase generate-sources):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/ and unzips their
#     classes into target/classes (test-scoped ones into target/test-classes),
#  2. runs aapt over src/main/res + every AAR's res/ to write R.java for the manifest package, the
#     extra packages given as $3 (colon-separated) and every AAR package whose bytecode uses its R,
#     plus a resource apk (resources.arsc, manifest, assets),
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where that apk is.
# Usage: android-prep.sh <basedir> <build dir> [extra.r.package:another.one]
set -euo pipefail
shopt -s nullglob
base=$1 target=$2 pkgs=${3:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  echo "android-prep: needs 'apt-get install -y aapt android-framework-res unzip'" >&2
  exit 1
fi
manifest=$base/src/main/AndroidManifest.xml
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
app_pkg=$(package_of "$manifest")

res=() assets=() aar_pkgs=() refs=
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
for scope_dir in "$target"/aar/*/; do
  classes=$target/classes
  [ "$(basename "$scope_dir")" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$scope_dir"*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes"
      refs+=$'\n'$(unzip -p "$jar" | grep -aoE '[A-Za-z0-9_/]+/R\$' | sort -u || true)
    done
    [ "$classes" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    aar_pkgs+=("$(package_of "$dir/AndroidManifest.xml")")
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done
for p in "${aar_pkgs[@]}"; do
  [[ $refs == *"$(tr . / <<<"$p")/R\$"* ]] && pkgs+=":$p"
done
extra=$(tr ':' '\n' <<<"$pkgs" | grep -v -x -e '' -e "$app_pkg" | sort -u | paste -sd: || true)

gen=$target/generated-sources/r out=$target/robolectric
rm -rf "$gen" && mkdir -p "$gen" "$out"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$out/resources.ap_"
# the app's own com/privotia/sutent/Manifest.java holds the permission names
find "$gen" -name Manifest.java -delete

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prep: R for $app_pkg${extra:+:$extra}; ${#aar_pkgs[@]} AARs; apk $out/resources.ap_"
