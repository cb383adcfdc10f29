#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  1. stages the sources that are in the build: src/main/java less build/not-in-build.txt, plus stubs/;
#  2. puts each AAR's classes on the class path (target/classes) and rewrites its res for Debian's aapt v1;
#  3. runs aapt over the app's res and every AAR's res: R.java for the app and each library package,
#     and target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
STAGED=$T/generated-sources/staged
RDIR=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$STAGED" && mkdir -p "$STAGED" "$RDIR" "$T/classes"
grep -v '^\s*\(#\|$\)' build/not-in-build.txt | sed 's/\s*$//' | sort -u > "$T/not-in-build.sorted" || true
( cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./|src/main/java/|' ) | sort > "$T/all-sources"
comm -23 "$T/all-sources" "$T/not-in-build.sorted" | while read -r f; do
  rel=${f#src/main/java/}
  mkdir -p "$STAGED/$(dirname "$rel")"
  ln -s "$PWD/$f" "$STAGED/$rel"
done
if [ -d stubs ]; then
  ( cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \) ) | while read -r f; do
    # staged under its package's folder, so that kotlinc finds Java stand-ins by package
    pkg=$(sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "stubs/$f" | head -1)
    mkdir -p "$STAGED/${pkg//.//}"
    ln -s "$PWD/stubs/$f" "$STAGED/${pkg//.//}/$(basename "$f")"
  done
fi
first=$(git ls-tree -r --name-only "$(git rev-list --max-parents=0 HEAD | tail -1)" -- src/main/java 2>/dev/null | grep -E '\.(java|kt)$' | while read -r f; do [ -f "$f" ] && echo "$f"; done | wc -l)
out=$(grep -cE '\.(java|kt)$' "$T/not-in-build.sorted" || true)
echo "First-commit source files (still standing): $first; in the build: $((first - out)); not yet in the build: $out"

# Unpack each AAR (copied by maven-dependency-plugin) once.
for f in "$T"/aar-files/*.aar "$T"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aars/$(basename "$f" .aar)
  [ "$(dirname "$f")" = "$T/test-aar-files" ] && d=$T/test-aars/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done

res_args=()
packages=()
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$T/classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    dest=$T/aar-res/$name
    if [ ! -d "$dest" ] || [ "$aar/res" -nt "$dest" ]; then
      rm -rf "$dest" && mkdir -p "$dest" && cp -r "$aar/res/." "$dest/"
      find "$dest" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
      find "$dest" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    res_args+=(-S "$dest")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$RDIR" -F "$T/app.ap_" --extra-packages "$extra"
