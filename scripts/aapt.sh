#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into TARGET/aars and TARGET/test-aars (TARGET: the first
# argument, else target): their classes go to TARGET/classes, the test-only ones to
# TARGET/test-aar-classes. Then aapt writes R.java for the app and for each library package, and
# the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t="${1:-target}"
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d="$t/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  out="$t/classes"
  case "$a" in "$t"/test-aars/*) out="$t/test-aar-classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  case "$a" in "$t"/test-aars/*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
