#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build.  Run by exec-maven-plugin in
# generate-sources, after dependency:list has written target/aar-list.txt.
#
# For every AAR that Maven resolved (Maven puts no AAR on a class path) it
#   1. unpacks it into target/aar/<coordinates>/ and makes two aapt-v1 fix-ups in its
#      res/values*/ files,
#   2. unpacks its classes.jar and libs/*.jar into target/classes (test-scope AARs:
#      target/test-classes),
# then links src/main/res with every AAR's res/ (app first, then AARs nearest first)
# using aapt v1 against the API-29 framework, giving target/aapt/resources.ap_ (read by
# Robolectric) and, in target/generated-sources/r, R.java for the app package, for every
# package whose R is used (by AAR classes or by our own sources) and for those named in
# ANDROID_EXTRA_R_PACKAGES (colon separated), leaving out those in ANDROID_NO_R_PACKAGES
# (whose R stands in the sources).
#
# usage: [ANDROID_EXTRA_R_PACKAGES=a.b:c.d] [ANDROID_NO_R_PACKAGES=e.f] android-res.sh <basedir> <build dir>
set -euo pipefail

BASEDIR=$1
TARGET=$2
EXTRA_PACKAGES=${ANDROID_EXTRA_R_PACKAGES:-}
NO_R_PACKAGES=${ANDROID_NO_R_PACKAGES:-}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
LIST=$TARGET/aar-list.txt
AAR_DIR=$TARGET/aar
OUT=$TARGET/aapt
GEN=$TARGET/generated-sources/r
APK=$OUT/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
[ -f "$LIST" ] || { echo "$LIST missing (written by dependency:list)" >&2; exit 1; }

extract() { # zip file, destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$AAR_DIR" "$OUT"

# 0. Lines look like "   group:artifact:aar[:classifier]:version:scope:/path/x.aar", in
#    Maven's resolution order (nearest first): the order in which aapt overlays them.
names=() coords=() paths=() scopes=()
while IFS= read -r line; do
  line=${line%% -- *}
  line=${line#"${line%%[![:space:]]*}"}
  [[ $line == *:aar:* ]] || continue
  rest=${line%:*}
  paths+=("${line##*:}")
  scopes+=("${rest##*:}")
  coords+=("${rest%%:aar:*}")
  names+=("$(tr ':' '_' <<<"${rest%:*}")")
done <"$LIST"

# 1., 2. Unpack, fix up, put classes on the class path.
res_dirs=() asset_dirs=() aar_packages=()
for i in "${!names[@]}"; do
  name=${names[$i]} path=${paths[$i]} dir=$AAR_DIR/${names[$i]}
  if [ ! -f "$dir/.done" ] || [ "$path" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    extract "$path" "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 knows neither <id name="x"/> (only <item type="id" .../>) nor a format
      # on an android: attribute inside <declare-styleable> ("already defined").
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    fi
    touch "$dir/.done"
  fi

  classes=$TARGET/classes
  [ "${scopes[$i]}" = test ] && classes=$TARGET/test-classes
  stamp=$classes/.aar/$name
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if [ ! -f "$stamp" ] || [ "$jar" -nt "$stamp" ]; then extract "$jar" "$classes"; fi
  done
  mkdir -p "$classes/.aar" && touch "$stamp"
  rm -f "$classes/META-INF/MANIFEST.MF"

  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=("$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_dirs+=("$dir/assets"); fi
  aar_packages+=("$(package_of "$dir/AndroidManifest.xml")")
done

# Up to date?  Then leave the .ap_ and R.java as they are.  (dependency:list rewrites
# its file on every build, so compare a copy that changes only with the content.)
cmp -s "$LIST" "$OUT/aar-list.txt" || cp "$LIST" "$OUT/aar-list.txt"
settings="extra R packages: $EXTRA_PACKAGES; no R: $NO_R_PACKAGES"
[ "$(cat "$OUT/settings.txt" 2>/dev/null)" = "$settings" ] || echo "$settings" >"$OUT/settings.txt"
inputs=("$MANIFEST" "$APP_RES" "$OUT/aar-list.txt" "$OUT/settings.txt" "$0")
for d in "$APP_ASSETS" "$BASEDIR/src/main/java" "$BASEDIR/src/test/java"; do
  if [ -d "$d" ]; then inputs+=("$d"); fi
done
if [ -f "$APK" ] && [ -z "$(find "${inputs[@]}" -newer "$APK" -print -quit)" ]; then
  echo "aapt: $APK is up to date"
  exit 0
fi

# aapt v1 wants an id declared before a layout refers to it with @id/ (no @+id/), which
# AAR layouts do (material: @id/material_clock_period_am_button); it also wants every id
# named in public.xml declared in values.  So declare all @+id/ names in one values file.
ids=$OUT/ids-res
mkdir -p "$ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$APP_RES" ${res_dirs[@]+"${res_dirs[@]}"} || true; } \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} >"$ids/values/ids.xml"

# R classes only for packages whose R is used, by AAR classes or by our own sources.
app_package=$(package_of "$MANIFEST")
refs=$OUT/r-refs.txt
{
  grep -raohE '[a-z0-9_/]+/R\$' --include='*.class' "$TARGET/classes" "$TARGET/test-classes" || true
  for d in "$BASEDIR/src/main/java" "$BASEDIR/src/test/java"; do
    if [ -d "$d" ]; then { grep -rhoE '[a-z0-9_.]+\.R\b' "$d" || true; } | tr . / | sed 's#$#$#'; fi
  done
} | sort -u >"$refs"
packages=()
for p in ${aar_packages[@]+"${aar_packages[@]}"}; do
  if grep -qF "${p//.//}/R\$" "$refs"; then packages+=("$p"); fi
done
if [ -n "$EXTRA_PACKAGES" ]; then
  IFS=: read -r -a extra <<<"$EXTRA_PACKAGES"
  packages+=("${extra[@]}")
fi
extra_packages=$(printf '%s\n' ${packages[@]+"${packages[@]}"} | grep -vxF -e "$app_package" ${NO_R_PACKAGES:+$(printf -- '-e %s ' ${NO_R_PACKAGES//:/ })} | sort -u | paste -sd: -)

res_args=(-S "$APP_RES")
for d in ${res_dirs[@]+"${res_dirs[@]}"}; do res_args+=(-S "$d"); done
res_args+=(-S "$ids")
asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi
for d in ${asset_dirs[@]+"${asset_dirs[@]}"}; do asset_args+=(-A "$d"); done

rm -rf "$OUT/r"
mkdir -p "$OUT/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra_packages:+--extra-packages "$extra_packages"} \
  -J "$OUT/r" \
  -F "$APK.tmp"
mv "$APK.tmp" "$APK"

# Drop aapt's javadoc (four fifths of the text) and copy an R.java only when it changed,
# so that javac's stale-source check stays quiet; remove R.java no longer generated.
mkdir -p "$GEN"
(cd "$OUT/r" && find . -name R.java) | while read -r f; do
  mkdir -p "$GEN/$(dirname "$f")"
  awk '/^[[:space:]]*\/\*/ { c = 1 } !c { print } c && /\*\// { c = 0 }' "$OUT/r/$f" >"$OUT/r/$f.stripped"
  cmp -s "$OUT/r/$f.stripped" "$GEN/$f" || cp "$OUT/r/$f.stripped" "$GEN/$f"
done
(cd "$GEN" && find . -name R.java) | while read -r f; do
  [ -f "$OUT/r/$f" ] || rm -f "$GEN/$f"
done
echo "aapt: app res + ${#res_dirs[@]} AAR res dirs -> $APK; R for $app_package${extra_packages:+:$extra_packages}"
