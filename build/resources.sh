#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes on the class path (target/classes) and runs aapt over the
# app's and the libraries' resources, giving R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target; A=$T/aar; GEN=$T/generated-sources/r
mkdir -p $T/classes $GEN
RES=(-S src/main/res)
for f in $A/*.aar; do
  d=$A/x/$(basename "$f" .aar)
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
    done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
done
PKGS=android.support.compat:android.support.coordinatorlayout:android.support.customtabs:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:com.bumptech.glide:com.facebook.common:com.facebook.login:com.facebook.share
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages $PKGS -J $GEN -F $T/resources.ap_
