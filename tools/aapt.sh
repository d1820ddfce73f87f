#!/usr/bin/env bash
# tools/aapt.sh APP_PACKAGE[:MORE_R_PACKAGES] PIN_DIR...  (run by exec-maven-plugin in the project root)
# AARs -> classes into target/(test-)classes, res fixed for aapt 1; framework stub; public.xml;
# aapt -> target/generated-sources/r/**/R.java + target/resources.ap_
set -euo pipefail
PKG=${1%%:*}; MORE=${1#"$PKG"}; shift
T=$PWD/target; A=$T/aars; F=$T/fw-stub; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A/main" "$A/test" "$T/res-app" "$F" "$T/r-pass1" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/r-pass1" "$F/res/values"
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" || [ $? -le 1 ]; else (cd "$2" && jar xf "$1"); fi; }
S=(); PKGS=(); i=0
for scope in main test; do          # AAR paths in dependency order (first -S wins)
  for aar in $(tr ':' ' ' < "$A/$scope-aars.txt"); do
    d=$A/$scope/$(printf %02d $i)-$(basename "$aar" .aar); i=$((i+1)); mkdir -p "$d"; x "$aar" "$d"
    dest=$T/classes; if [ $scope = test ]; then dest=$T/test-classes; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then x "$j" "$dest"; fi; done
    if [ $scope = main ] && [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
    if [ $scope = main ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
  done
done
rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF
cp -r src/main/res "$T/res-app"
# aapt2-isms that aapt 1 rejects: <id name/>, format on android: attrs, "30%" dimens, @id/ before
# its @+id/, <macro> (material >= 1.6: inline each @macro/x)
find "$A/main" "$T/res-app" -path '*/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$A/main" "$T/res-app" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
{ grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$A/main" "$T/res-app" --include='*.xml' || true; } \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$A/macros.sed"
echo '/<macro /d' >> "$A/macros.sed"
find "$A/main" "$T/res-app" -path '*/res*/*' -name '*.xml' -exec sed -i -f "$A/macros.sed" {} +

# framework resources newer than framework-res.apk (API 29) that the res uses (android:lStar,
# @android:color/system_*...): a stub "android" package (-x: id 0x01) declaring them public with
# their real ids, read from android-all's android.R$<type>
aapt dump resources "$FW" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > "$F/have"
{ grep -rhoE '[@?]android:[a-z]+/[A-Za-z0-9_.]+' "$A/main" "$T/res-app" --include='*.xml' | sed 's/^.android://' || true
  grep -rhoE 'android:[A-Za-z0-9_]+(=|")' "$A/main" "$T/res-app" --include='*.xml' | sed -E 's/android:(.*).$/attr\/\1/' || true
} | sort -u | comm -23 - "$F/have" > "$F/missing"
{ echo '<resources>'
  if [ -s "$F/missing" ]; then
    javap -constants -cp "$ANDROID_ALL_JAR" $(cut -d/ -f1 "$F/missing" | sort -u | sed 's/^/android.R$/') \
    | awk -v miss="$F/missing" 'BEGIN { while ((getline l < miss) > 0) want[l] = 1 }
      /^public final class android.R\$/ { t = substr($4, 11) }
      / static final int / { n = $5; v = $7; sub(/;/, "", v); if ((t "/" n) in want) {
        printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v
        if (t == "attr") printf "<attr name=\"%s\" format=\"reference|color|dimension|float|integer|boolean|string|fraction\"/>\n", n
        else if (t == "style") printf "<style name=\"%s\"/>\n", n
        else printf "<item type=\"%s\" name=\"%s\" format=\"string\">stub</item>\n", t, n } }'
  fi
  echo '</resources>'; } > "$F/res/values/stub.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$F/AndroidManifest.xml"
aapt package -f -x -M "$F/AndroidManifest.xml" -S "$F/res" -F "$T/fw-stub.apk"
echo "fw-stub: $(grep -c '<public' "$F/res/values/stub.xml" || true) framework resources newer than API 29"

EXTRA=$(printf '%s\n' "${PKGS[@]}" ${MORE//:/ } | sort -u | grep -vx "$PKG" | paste -sd: - || true)
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
run_aapt() {  # first -S wins, the rest are overlays; drops the stub's harmless warnings
  { aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -I "$T/fw-stub.apk" \
      -S "${RES:-$T/res-app}" "${S[@]}" ${EXTRA:+--extra-packages "$EXTRA"} "$@" 2>&1 1>&3 \
      | { grep -vE 'ResourceType W|Package not found for resource #0101' >&2 || true; }; } 3>&1
}
if [ $# -gt 0 ]; then   # pass 1 lists what the res defines; GenPublic adds placeholders for the rest
  # (its layouts etc. may use pinned names only pass 2 has: pass 1 sees each such file empty, its @+id as ids)
  P=$T/res-pass1; rm -rf "$P"; cp -r "$T/res-app" "$P"; mkdir -p "$P/values"
  { echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "$P" --include='*.xml' | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'; } > "$T/ids-pass1.xml"
  find "$P" -name '*.xml' ! -path '*/values*' -exec sh -c 'for f; do echo "<x/>" > "$f"; done' sh {} +
  mv "$T/ids-pass1.xml" "$P/values/ids_pass1.xml"
  RES=$P run_aapt -J "$T/r-pass1"
  java tools/GenPublic.java "$T/res-app/values/public.xml" --defined "$T/r-pass1/${PKG//.//}/R.java" "$@"
fi
run_aapt "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, $((${#S[@]}/2)) AAR res dirs"
