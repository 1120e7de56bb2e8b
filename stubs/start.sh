#!/bin/bash
# The start command: builds the app, starts the backend stand-in (stubs/backend) as a process and
# opens the app under Robolectric, its host here (stubs/host/host/StartApp.java), which prints the
# screen's text and the path of a screenshot.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile
mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt
JVM_SETTINGS=(-Djdk.net.hosts.file=target/hosts -Djavax.net.ssl.trustStore=target/backend.p12
    -Djavax.net.ssl.trustStorePassword=changeit)
java "${JVM_SETTINGS[@]}" -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    backend.Backend &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
ADDRESS=$(awk '/service.example/ {print $1}' target/hosts)
for _ in $(seq 50); do
    (exec 3<>"/dev/tcp/$ADDRESS/80") 2>/dev/null && break
    sleep 0.2
done
mvn -B -q -ntp surefire:test -Dtest=StartApp -DredirectTestOutput=false
