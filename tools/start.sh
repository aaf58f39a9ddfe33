#!/usr/bin/env bash
# Starts the app as its users would here: the REST stand-in (stubs/com/privalix/backend) on this machine,
# then the app under Robolectric, its host (src/test/java/com/privalix/android/AppStart.java), which prints
# each screen it shows. Usage: bash tools/start.sh [state.json] [seconds]
set -euo pipefail
cd "$(dirname "$0")/.."
STATE=${1:-tools/start-state.json}
bash tools/android-prep.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
PORT=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -cp "target/classes:$(cat target/classpath.txt)" com.privalix.backend.StandInServer "$PORT" "$STATE" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=AppStart -Dstart.seconds="${2:-15}" -Dprivalix.baseUrl="http://127.0.0.1:$PORT" \
  2>&1 | grep -v 'requires Java 21'
