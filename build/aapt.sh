#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# dependency:copy-dependencies put every AAR (transitive ones too) into target/aars.
#  1. extracts each AAR into target/aar-x/<name>/
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes
#     (target/classes is on both the compile and the test class path)
#  3. runs Debian's aapt (v1): R.java for the app package and every AAR package
#     (--extra-packages), plus a compiled resources apk for Robolectric
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: aapt.sh BASEDIR APP_PACKAGE ["AAR-NAME-PREFIXES TO JETIFY"] ["OWN:R:PACKAGES"]
# needs: bash, perl, java, Debian's aapt + android-framework-res (unzip optional)
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
APP_PACKAGE=${2:?app package}
T=$BASE/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DIR  (unzip if present, else the JDK's jar tool)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# target/aars is filled anew by copy-dependencies on each build: remove it when done,
# so an AAR dropped from the pom does not linger there
trap 'rm -rf "$T/aars"' EXIT
X=$T/aar-x; GEN=$T/generated-sources/r
# optional: AARs built against android.support -> androidx, with Jetifier
# (jars copied to target/jetifier by dependency:copy, driven by build/Jetify.java)
JET=()
for prefix in ${3:-}; do
  for aar in "$T"/aars/"$prefix"*.aar; do [ -f "$aar" ] && JET+=("$aar" "$aar.jetified"); done
done
if [ ${#JET[@]} -gt 0 ]; then
  java -cp "$T/jetifier/*" "$BASE/build/Jetify.java" "${JET[@]}"
  for ((i = 0; i < ${#JET[@]}; i += 2)); do mv "${JET[i+1]}" "${JET[i]}"; echo "jetified $(basename "${JET[i]}")"; done
fi
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar); mkdir -p "$d"; unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$T/classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 pitfalls in AARs built by aapt2:
    #  - <id name="x"/> shorthand  -> <item type="id" name="x"/>
    #  - android:lStar (API 31) is not in Debian's framework-res (API 29): make it an
    #    app attr named android_lStar, so R.styleable.*_android_lStar still exists
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;
        s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
        s#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
      ' {} +
    # <macro> (aapt2 only, material >= 1.8): inline @macro/NAME everywhere, drop the macros
    if grep -rqs '<macro ' "$d/res"; then
      perl -e '
        my %m; my @f = @ARGV;
        for my $f (@f) { local $/; open my $h, "<", $f or die; my $t = <$h>;
          while ($t =~ m#<macro name="([^"]+)">([^<]*)</macro>#g) { $m{$1} = $2 } }
        for my $f (@f) { local $/; open my $h, "<", $f or die; my $t = <$h>; close $h; my $o = $t;
          $t =~ s#^\s*<macro name="[^"]+">[^<]*</macro>\n##mg;
          1 while $t =~ s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : die "no macro $1 in $f"#ge;
          if ($t ne $o) { open my $w, ">", $f or die; print $w $t } }
      ' $(find "$d/res" -name '*.xml')
    fi
    #  - @id/x used before any @+id/x (aapt2 allows it): make every layout ref @+id
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#="\@id/#="\@+id/#g' {} +
    #  - API 30+ variants (-v30 and up) may use framework resources newer than
    #    Debian's framework-res (API 29): drop them, the lower variants stay
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    RES_ARGS+=(-S "$d/res")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

EXTRA=$(printf '%s\n' "${PKGS[@]}" $(echo "${4:-}" | tr ':' ' ') | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt.sh: ${#PKGS[@]} AARs, R.java for $APP_PACKAGE + $(echo "$EXTRA" | tr ':' '\n' | wc -l) packages"
