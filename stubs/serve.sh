#!/usr/bin/env bash
# Stand-in for the game's package server: builds the stand-in lobby (stubs/lobby) into FOLDER/lobby.jar,
# then serves FOLDER on localhost:PORT with PackageServer.java. Run `mvn package` (or `mvn test`) first.
# Usage: bash stubs/serve.sh PORT FOLDER
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
classes="$root/target/lobby-classes"
mkdir -p "$2" "$classes"
javac -d "$classes" -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" \
    "$root/stubs/lobby/com/game/mega333/lobby/LobbyScreen.java"
# A fixed entry date keeps the jar's bytes, and so its MD5, the same from one build to the next.
jar --create --date=2026-01-01T00:00:00Z --file "$2/lobby.jar" -C "$classes" .
exec java "$root/stubs/PackageServer.java" "$1" "$2"
