#!/bin/sh
# Remakes the placeholder media (solid colours) that the stand-in server serves. Needs ffmpeg.
cd "$(dirname "$0")"
img() { ffmpeg -v error -y -f lavfi -i "color=c=$1:s=$2" -frames:v 1 "$3"; }
vid() { ffmpeg -v error -y -f lavfi -i "color=c=$1:s=360x640:r=10:d=2" -c:v libx264 -crf 40 -pix_fmt yuv420p -movflags +faststart "$2"; }
img orange 180x320 thumb_a.jpg
img teal 180x320 thumb_b.jpg
img purple 180x320 thumb_c.jpg
img red 128x128 cat_1.jpg
img navy 128x128 cat_2.jpg
img gold 96x96 promo.png
vid crimson tmpl_a.mp4
vid darkgreen tmpl_b.mp4
vid coral prev_a.mp4
vid steelblue prev_b.mp4
