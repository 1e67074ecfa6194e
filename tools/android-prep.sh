#!/bin/bash
# android-prep.sh libs : in android-libs/ after dependency:copy-dependencies -> target/aars/*.aar
#     AAR classes.jar + libs/*.jar -> target/classes ; AAR res -> aapt2 compile -> target/flat/*.zip
#     then links ../src/main/res over the AAR res with Debian's aapt2 against framework-res.apk (API 29)
#     -> target/resources.ap_ and R.java for the app and every AAR package, compiled into target/classes
#     (only when the resources changed), so that the app's build reads them as classes.
# android-prep.sh app LIBS_TARGET : in the app's basedir; Robolectric's test_config.properties, and
set -euo pipefail
AAPT2=${AAPT2:-aapt2}; ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
T=target
if [ "$1" = libs ]; then
  python3 ../tools/jetify.py $T/classes     # support-library names -> AndroidX (also on AARs unpacked before)
  if ! { [ -f $T/flat/packages.txt ] && [ $T/flat/packages.txt -nt pom.xml ]; }; then   # else AARs already unpacked
  rm -rf $T/aar $T/flat; mkdir -p $T/aar $T/flat $T/classes; : > $T/flat/packages.txt
  for aar in $(ls $T/aars/*.aar | sort); do
    n=$(basename "$aar" .aar); d=$T/aar/$n
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
    grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> $T/flat/packages.txt || true
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    # make newer AAR res digestible for Debian's aapt2 2.19 + API-29 framework-res:
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +         # drop API>=30 variants
    sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$d"/res/values/values.xml 2>/dev/null || true
    if grep -qs '<macro ' "$d"/res/values/values.xml; then                             # inline <macro> values
      perl -0 -i -e 'my %m; my @f=@ARGV; for my $f (@f){open my $h,"<",$f; my $s=do{local $/;<$h>}; $m{$1}=$2 while $s=~m{<macro name="([^"]+)">(.*?)</macro>}gs}
        for my $f (@f){open my $h,"<",$f; my $s=do{local $/;<$h>}; close $h; my $o=$s; $s=~s{\s*<macro name="[^"]+">.*?</macro>}{}gs;
        for(1..5){$s=~s{\@macro/([\w.]+)}{$m{$1}//"\@macro/$1"}ge} if($s ne $o){open $h,">",$f; print $h $s}}' $(find "$d/res" -name '*.xml')
    fi
    $AAPT2 compile --dir "$d/res" -o $T/flat/$n.zip
  done
  rm -f $T/classes/module-info.class $T/classes/META-INF/MANIFEST.MF
  python3 ../tools/jetify.py $T/classes
  fi
  L=$T; M=../src/main; GEN=$T/generated-sources/r
  APP_R=app.config:app.res:ble:com.cyvoro.user:common:config:res:resource:wifi   # other packages the code imports R from
  rm -rf $GEN $T/resources.ap_; mkdir -p $GEN
  $AAPT2 compile --dir $M/res -o $T/app-res.zip
  overlays=(); for z in $(ls $L/flat/*.zip | sort); do overlays+=(-R "$z"); done
  assets=(); [ -d $M/assets ] && assets=(-A $M/assets)                              # src/main/assets into the apk
  $AAPT2 link -o $T/resources.ap_ -I "$ANDROID_JAR" --manifest $M/AndroidManifest.xml --min-sdk-version 21 "${assets[@]}" \
    --java $GEN --auto-add-overlay --extra-packages "$( (sort -u $L/flat/packages.txt; echo "$APP_R") | paste -sd:)" \
    "${overlays[@]}" -R $T/app-res.zip 2>&1 | { grep -v '^warn' >&2 || true; }
  [ -f $T/resources.ap_ ] || { echo "aapt2 link failed" >&2; exit 1; }
  sed 's/\bclass R\b/class R2/' $GEN/config/R.java > $GEN/config/R2.java   # config.R2: the same ids under R2
  sum=$(find $GEN -name '*.java' | sort | xargs cat | md5sum | cut -d' ' -f1)
  if [ "$sum" != "$(cat $T/r-classes.md5 2>/dev/null)" ]; then
    javac -nowarn -J-Xmx2g -encoding UTF-8 -d $T/classes $(find $GEN -name '*.java') && echo "$sum" > $T/r-classes.md5
  fi
else
  L=$2; M=src/main
  [ ! -d $T/classes ] || find $T/classes \( -name 'R.class' -o -name 'R$*.class' -o -name 'R2.class' -o -name 'R2$*.class' \) -delete  # R lives in android-libs
  rm -rf $T/src-build; mkdir -p $T/src-build
  (cd $M/java && find . -type f | sed 's#^\./##' | sort \
    | { grep -vxF -f <(sed -n 's#^src/main/java/\([^ ]*\).*#\1#p' ../../../left-out.txt) || true; } | tar -cf - -T -) | tar -xf - -C $T/src-build
  mkdir -p $T/test-classes/com/android/tools
  { echo "android_merged_manifest=$PWD/$M/AndroidManifest.xml"; echo "android_resource_apk=$PWD/$L/resources.ap_"
    echo "android_custom_package=$(grep -o 'package="[^"]*"' $M/AndroidManifest.xml | head -1 | cut -d'"' -f2)"; } \
    > $T/test-classes/com/android/tools/test_config.properties
fi
