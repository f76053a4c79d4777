#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes every R class (app, its two own packages, each AAR) in one aapt run.
# Usage: scripts/aapt.sh <aar list file> <aar dir> <classes dir> <R source dir> <resources.ap_>
set -e
list=$1 aars=$2 classes=$3 gen=$4 out=$5
mkdir -p "$gen" "$classes" "$aars"
res=() pkgs=com.apps.mobilehope:com.nightonke.blurlockview
for a in $(tr : ' ' < "$list"); do
  d=$aars/$(basename "$(dirname "$(dirname "$(dirname "$a")")")")-$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
    # aapt v1 knows neither android:lStar nor aapt2's <id name=".."/>
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
  fi
  pkg=$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  case $pkg in android.support.*) continue;; esac   # support-library AARs: classes only
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs=$pkgs:$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out"
