#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml):  merge-sources.sh <basedir> <build-dir>
# Links src/main/java and each stand-in library under stubs/ (stubs/server is test code) into one
# source tree, <build-dir>/src-main, for kotlinc and javac, less the sources that
# sources-kept-out.txt lists (one path relative to src/main/java a line, then its reason).
set -euo pipefail
shopt -s nullglob
BASE=$1 OUT=$2
DEST=$OUT/src-main
rm -rf "$DEST"; mkdir -p "$DEST"
cp -rs "$BASE/src/main/java/." "$DEST/"
for d in "$BASE"/stubs/*/; do
  [ "$(basename "$d")" = server ] || cp -rs "$d." "$DEST/"
done
if [ -f "$BASE/sources-kept-out.txt" ]; then
  sed -e 's/[[:space:]].*//' -e '/^#/d' -e '/^$/d' "$BASE/sources-kept-out.txt" | (cd "$DEST" && xargs -r rm -f --)
fi
echo "merge-sources: $(find "$DEST" -name '*.java' -o -name '*.kt' | wc -l) sources"
