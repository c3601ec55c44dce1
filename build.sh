# Does what Gradle would: fetch Maven aars and Capacitor, link resources, compile Capacitor, test.
set -e
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
npm i --prefix target @capacitor/android@3.9.0
C=target/node_modules/@capacitor/android/capacitor/src/main
P=
for a in target/lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip
done
aapt2 compile --dir $C/res -o target/capacitor.zip
aapt2 link -I target/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  -o target/app.ap_ --java target/r --custom-package com.getcapacitor.android --extra-packages ${P#:} target/lib/*.zip target/capacitor.zip
javac -d target/classes -cp "target/lib/*:target/classes" $(find $C/java target/r -name '*.java')
mvn test
