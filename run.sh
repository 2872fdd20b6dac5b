#!/bin/sh
# Starts one edition in the MicroEmulator window at 240x320: ./run.sh 001 | 002 | 003 | splash
# ("splash" is SplashScreen's example, hosted by the SMS SDK's demo MIDlet stand-in).
set -e
cd "$(dirname "$0")"
midlet=com.syrelio.MidletPuzzle
case "$1" in
  001) module=001_com ;;
  002) module=002_syrelio ;;
  003) module=003_syrelio ;;
  splash) module=001_com; midlet=unnamed.SMSPackDemoMIDlet ;;
  *) echo "usage: $0 001|002|003|splash" >&2; exit 2 ;;
esac
mvn -q -pl "$module" -am -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
# A JVM of its own, with the edition's classes first. MicroEmulator keeps its settings and record
# stores under user.home/.microemulator; a home per edition keeps their stores apart, as separate
# MIDlet suites on a handset.
exec java -Duser.home="$HOME/.puzzle/$1" -cp "$module/target/classes:$(cat "$module/target/classpath.txt")" \
  org.microemu.app.Main --resizableDevice 240 320 --appclassloader system "$midlet"
