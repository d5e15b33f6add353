#!/usr/bin/env bash
# Starts the stand-in server in server/ (git-ignored) with the built Crafter.jar in server/plugins/, and the
# library host beside it; the console reads actions from standard input until "stop".
set -e
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$top/server/plugins"
cp "$top/target/Crafter.jar" "$top/server/plugins/"
cd "$top/server"
exec java -Djdk.net.hosts.file="$top/stubs/host/hosts" -Djavax.net.ssl.trustStore="$top/server/host.p12" \
	-Djavax.net.ssl.trustStorePassword=changeit \
	-cp "$top/stubs/bukkit/target/bukkit.jar:$top/stubs/bukkit/target/lib/*" \
	standin.StandInServer "$top/stubs/host" "$top/stubs/syntaxhelper/target/SyntaxHelper.jar" \
	"$top/stubs/highlightlibrary/target/HighlightLibrary.jar"
