#!/bin/bash
# unpack AAR classes onto the class path and build R + the resource apk with aapt
set -e
T=target
rm -rf $T/aar-res; mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(); P=()
for a in $T/aars/*.aar; do d=$T/aar/$(basename $a .aar)/; mkdir -p $d; (cd $d && unzip -qo ../../../$a)
  n=$(basename $d)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    cp -r $d/res $T/aar-res/$n
    grep -rl "<id name" $T/aar-res/$n | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    S+=(-S $T/aar-res/$n); P+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
  fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${S[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenlelio.ieltsprep
P
