#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): unpacks the AARs that Maven copied,
# puts their classes on the classpath, runs Debian's aapt over the app's and the AARs' res to make
# R (compiled here, with final ids) and the resource apk that Robolectric reads.
# Usage: android-res.sh <build dir> <project dir>
set -euo pipefail
B=$1; P=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Re-run only when the app's res, the manifest or the AARs change.
stamp=$( (cd "$P" && find src/main/res src/main/AndroidManifest.xml -type f -print0 | sort -z | xargs -0 sha1sum;
          ls -l "$B"/aar-deps "$B"/test-aar-deps 2>/dev/null) | sha1sum | cut -d' ' -f1)
[ -f "$B/classes/com/bribezo/shareme/R.class" ] && [ "$(cat "$B/res.stamp" 2>/dev/null)" = "$stamp" ] && exit 0

rm -rf "$B/aars" "$B/generated-sources/r"
mkdir -p "$B/aars" "$B/generated-sources/r" "$B/classes" "$B/test-classes"
resdirs=(); packages=()
unpack() { # aar, classes target
    local aar=$1 out=$2 d
    d="$B/aars/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'res/*' 'assets/*' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$out"
    done
    if [ -d "$d/res" ]; then
        # aapt 1 reads API 29 resources only, and an older resource syntax.
        find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        find "$d/res" -name '*.xml' -exec perl -0pi -e '
            s/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
            s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
            s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
            s/<dimen name=("[^"]*")>([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name=$1>$2<\/item>/g;
            s/"\@id\//"\@+id\//g;' {} +
        resdirs+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$B"/aar-deps/*.aar; do unpack "$aar" "$B/classes"; done
for aar in "$B"/test-aar-deps/*.aar; do [ -f "$aar" ] && unpack "$aar" "$B/test-classes"; done
# flexible-adapter is published as Java 21 class files but uses nothing newer than Java 8.
find "$B/classes/eu/davidea" -name '*.class' -exec perl -pi -0777 -e 's/\A(\xCA\xFE\xBA\xBE\x00\x00\x00)[\x3E-\x7F]/$1=/' {} +

assets=()
for a in "$P/src/main/assets" "$B"/aars/*/assets; do [ -d "$a" ] && assets+=(-A "$a"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$P/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$P/src/main/res" "${resdirs[@]}" "${assets[@]}" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$extra"

# R changed: compile it, and drop app classes that inlined the old ids.
rm -rf "$B/classes/com/bribezo" "$B/test-classes/com/bribezo" "$B/maven-status"
find "$B/generated-sources/r" -name R.java > "$B/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$B/classes" @"$B/r-sources.txt"
echo "$stamp" > "$B/res.stamp"
