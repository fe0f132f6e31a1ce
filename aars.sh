#!/usr/bin/env bash
# Run by pom.xml before compiling. Maven puts no AAR on a class path, so this fetches each AAR, unzips its
# classes into target/classes, rewrites what Debian's aapt v1 rejects in its res, and makes every R and the
# example's resources (target/res.ap_, which Robolectric reads) in one aapt run.
set -e
repo=$1 classes=target/classes res= pkgs=com.renviza.baseclasses
mkdir -p target/aar target/gen $classes
for a in androidx.appcompat:appcompat{,-resources}:1.3.1 androidx.core:core:1.6.0 androidx.activity:activity:1.2.4 \
    androidx.fragment:fragment:1.3.6 androidx.recyclerview:recyclerview:1.2.1 androidx.savedstate:savedstate:1.2.1 \
    androidx.lifecycle:lifecycle-{runtime,viewmodel,livedata-core,viewmodel-savedstate}:2.6.1 \
    androidx.arch.core:core-runtime:2.2.0 androidx.vectordrawable:vectordrawable{,-animated}:1.1.0 \
    androidx.{customview:customview,cursoradapter:cursoradapter,interpolator:interpolator,loader:loader}:1.0.0 \
    androidx.{viewpager:viewpager,tracing:tracing,cardview:cardview,dynamicanimation:dynamicanimation}:1.0.0 \
    androidx.versionedparcelable:versionedparcelable:1.1.1 androidx.drawerlayout:drawerlayout:1.1.1 \
    com.google.android.material:material:1.6.0 androidx.coordinatorlayout:coordinatorlayout:1.1.0 \
    androidx.transition:transition:1.2.0 androidx.constraintlayout:constraintlayout:2.0.1 androidx.viewpager2:viewpager2:1.0.0 \
    androidx.databinding:{databinding-runtime,viewbinding}:9.0.0 com.google.android.play:app-update:2.1.0 \
    com.google.android.play:core-common:2.0.3 com.google.android.gms:play-services-{tasks:18.0.2,basement:18.1.0} \
    io.insert-koin:koin-{androidx-viewmodel,androidx-scope,android}:2.1.6 \
    androidx.test:monitor:1.8.0 androidx.test.espresso:espresso-idling-resource:3.7.0; do
  IFS=: read -r g n v <<< "$a"
  d=target/aar/$n
  if [ ! -d $d ]; then
    f=$repo/${g//.//}/$n/$v/$n-$v.aar
    [ -f $f ] || mvn -q dependency:get -Dmaven.repo.local="$repo" -Dartifact=$a:aar -Dtransitive=false
    unzip -qo $f -d $d
    unzip -qo $d/classes.jar -d $classes
    [ -d $d/res ] && rm -rf $d/res/*-v[3-9][0-9]* && find $d/res -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<dimen \([^>]*\)>\([^<]*%\)<\/dimen>/<item type="dimen" \1>\2<\/item>/' -e 's/"@id\//"@+id\//g' {} +
  fi
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M example/src/main/AndroidManifest.xml -S example/src/main/res \
  -S baseclasses/src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $pkgs -J target/gen -F target/res.ap_
javac -nowarn -d $classes $(find target/gen -name R.java)
