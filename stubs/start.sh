#!/usr/bin/env bash
# Starts the program against the stand-in manager server: builds when needed, starts the server
# with a data file (default stubs/data/sample.txt) on 127.0.0.1:${PORT:-29003} in the background,
# and opens the applet host window. Extra arguments are applet parameters (name=value).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d target/classes/standin ] && [ -f target/classpath.txt ] ||
    mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
CP=target/classes:$(cat target/classpath.txt)
PORT=${PORT:-29003}
DATA=${DATA:-stubs/data/sample.txt}
java -cp "$CP" standin.ManagerServer "$PORT" "$DATA" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
java -cp "$CP" standin.AppletHost "http://127.0.0.1:$PORT/" "$@"
