#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes and links the app's resources with theirs through Debian's aapt: R sources go
# to target/generated-sources/r, the linked resources to target/resources.ap_ (read by
# Robolectric). The classes of androidx.test's monitor AAR, which Robolectric needs, go to
# target/test-classes.
set -e
shopt -s nullglob
A=target/aars
mkdir -p target/classes target/test-classes target/generated-sources/r
S=(); P=()
for f in "$A"/*.aar; do
  d="${f%.aar}"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in target/test-aars/*.aar; do
  unzip -p "$f" classes.jar > "${f%.aar}.jar"
  unzip -qo "${f%.aar}.jar" -d target/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$extra"
