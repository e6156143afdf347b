#!/usr/bin/env bash
# Unpacks each AAR in <aar-files> into <aars>/<name>/, then runs Debian's aapt over the app's res/
# and every AAR's res/: R.java for the app and each library package, and the resource apk that
# Robolectric loads.
# Usage: aapt.sh <basedir> <aar-files> <aars> <R.java dir> <apk>
set -euo pipefail
basedir=$1 aarfiles=$2 aars=$3 gen=$4 apk=$5
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
args=(-S "$basedir/src/main/res")   # the first -S wins over the later ones
pkgs=()
for f in "$aarfiles"/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
  fi
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
mkdir -p "$gen" "$(dirname "$apk")"
exec aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" -I "$framework" \
  "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$apk"
