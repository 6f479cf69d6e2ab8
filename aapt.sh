#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/<scope>/. Unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes
# (test-scope AARs: target/test-classes), compiles app + library resources with Debian's aapt into
# target/resources.ap_ and compiles R classes for the app and every library package with resources.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"; T=$PWD/target
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
rm -rf "$T/aar-x" "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
S=(-S src/main/res); P=()
for f in "$T"/aar/*/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar); unz "$f" "$d"
  out=$T/classes; if [[ $f == */aar/test/* ]]; then out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unz "$j" "$out"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
  for v in "$d"/res/values*/*.xml; do sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$v"; done # aapt2-only <id/>
  if [ -s "$d/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
