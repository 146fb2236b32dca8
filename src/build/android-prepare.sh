#!/usr/bin/env bash
# 1. unpacks the AARs that maven-dependency-plugin copied to $TARGET/aar-files/{main,test}
#    into $TARGET/aars/<file>/ resp. $TARGET/test-aars/<file>/,
# 2. extracts each one's classes.jar and libs/*.jar into $CLASSES resp. $TEST_CLASSES,
# 3. runs Debian's aapt (API 29) over the app's res/ and every main AAR's res/:
#    R.java sources to $TARGET/generated-sources/r, resources + assets + manifest to $TARGET/resources.ap_
# Inputs (env): AAPT, FRAMEWORK_RES, BASEDIR, TARGET, CLASSES, TEST_CLASSES
set -euo pipefail

unpack_aars() { # $1 = dir of .aar files, $2 = where to unpack them, $3 = classes dir
  local aar name dir jar
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$2/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit code 11 = nothing matched the META-INF exclusion
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$3" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
  done
  return 0
}
unpack_aars "$TARGET/aar-files/main" "$TARGET/aars" "$CLASSES"

# AAR resources are written for aapt2; rewrite the two aapt2-only forms met here so that aapt (v1) takes them:
#  - <id name="x"/>                      -> <item type="id" name="x"/>
#  - <attr format="f" name="android:x"/> -> <attr name="android:x"/>  (aapt1: 'has already been defined')
find "$TARGET/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#  - a forward reference "@id/x" to an id that only a later @+id/x creates -> "@+id/x"
find "$TARGET/aars" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
unpack_aars "$TARGET/aar-files/test" "$TARGET/test-aars" "$TEST_CLASSES"

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAIN=$BASEDIR/src/main
GEN=$TARGET/generated-sources/r
AARS=$TARGET/aars
ASSETS=$TARGET/merged-assets
MANIFEST_OUT=$TARGET/merged-manifest
rm -rf "$GEN" "$ASSETS" "$MANIFEST_OUT"
mkdir -p "$GEN" "$ASSETS" "$MANIFEST_OUT"

# the "merged" manifest is just the app's manifest (no manifest merger)
cp "$MAIN/AndroidManifest.xml" "$MANIFEST_OUT/AndroidManifest.xml"

res_args=(-S "$MAIN/res")
aar_pkgs=()
# sorted for a reproducible order; the app's res comes first and wins over the libraries'
while IFS= read -r man; do
  dir=$(dirname "$man")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  aar_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)")
  # merge assets: libraries first, app last so that the app wins
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$ASSETS/"
done < <(find "$AARS" -name AndroidManifest.xml | sort)
[ -d "$MAIN/assets" ] && cp -r "$MAIN/assets/." "$ASSETS/"

# R classes are not in an AAR's classes.jar: generate one (--extra-packages) for every package whose R
# the library bytecode references (each is a full copy of the app's R, so only the needed ones)
mapfile -t extra < <(comm -12 <(printf '%s\n' "${aar_pkgs[@]}" | sort -u) \
  <(find "$AARS" -name classes.jar -print0 | xargs -0 -r -n1 unzip -p \
    | grep -a -oE '[A-Za-z0-9_/]+/R\$[a-z]+' | sed 's#/R\$.*##' | tr / . | sort -u) \
  | grep -vxE 'androidx\.(cardview|browser)')
# (the app's own sources hold the R classes of androidx.cardview and androidx.browser)
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST_OUT/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}"
  -A "$ASSETS"
  -J "$GEN"
  --extra-packages "$extra_csv"
  -F "$TARGET/resources.ap_")
printf '%q ' "${cmd[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
# aapt prints many harmless warnings; keep them in a log, show them only on failure
"${cmd[@]}" > "$TARGET/aapt.log" 2>&1 || { cat "$TARGET/aapt.log" >&2; exit 1; }
